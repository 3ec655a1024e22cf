<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>Part 1 Meeting people</string><array><string>1011</string><string>1012</string></array></array>
<array><string>Part 2 Out and about</string><array><string>1013</string></array></array>
</array></plist>
